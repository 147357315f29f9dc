/*
 * Spring MVC contract mounted under /register with two GET endpoints: one takes a dictionary name
 * from the path and returns a single String for it, the other takes no arguments and returns a set
 * of strings covering all dictionaries.
 */
package ru.prilania.dbo.dictionary.registration.resources;

import java.util.Set;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseStatus;

@RequestMapping("/register")
public interface DictionaryRegisterResource {

    @RequestMapping(value = "/{dictionary}", method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    String getApplication(@PathVariable("dictionary") String dictionary);

    @RequestMapping(method = RequestMethod.GET)
    @ResponseStatus(HttpStatus.OK)
    Set<String> getAllDictionaries();
}
