/*
 * Replaces the access decision manager of the resource server's HTTP security with a unanimous one
 * built from every AccessDecisionVoter bean in the context plus a web expression voter;
 * JwtAcesDecisionVoter joins that list as a static bean.
 */
package ru.prilania.dbo.jwt.config;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.access.AccessDecisionManager;
import org.springframework.security.access.AccessDecisionVoter;
import org.springframework.security.access.vote.UnanimousBased;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurerAdapter;
import org.springframework.security.oauth2.provider.expression.OAuth2WebSecurityExpressionHandler;
import org.springframework.security.web.access.expression.WebExpressionVoter;

import ru.prilania.dbo.jwt.filter.JwtAcesDecisionVoter;

@Deprecated
@Configuration
public class JwtWebMvcSecurityConfig
        extends ResourceServerConfigurerAdapter {


    @Autowired
    private List<AccessDecisionVoter<? extends Object>> decisionVoters;

    @Override
    public void configure(HttpSecurity http) throws Exception {
        // Every authorizeRequests rule is then decided by the manager below instead of the default
        // one.
        http.authorizeRequests().accessDecisionManager(accessDecisionManager());
    }

    @Bean
    public AccessDecisionManager accessDecisionManager() {
        WebExpressionVoter expressionVoter = new WebExpressionVoter();
        expressionVoter.setExpressionHandler(new OAuth2WebSecurityExpressionHandler());
        // The expression voter is appended to the injected list itself; with default settings
        // UnanimousBased grants access only when no voter denies and at least one grants.
        decisionVoters.add(expressionVoter);
        return new UnanimousBased(decisionVoters);
    }

    @Bean
    public static AccessDecisionVoter accessDecisionVoter() {
        // Exposed as a bean so it ends up in the decisionVoters list above. Static, because Spring
        // leaves a configuration's own instance-method beans out of the lists autowired into it.
        return new JwtAcesDecisionVoter();
    }

}
