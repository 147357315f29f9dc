package ru.prilania.dbo.dictionary.integration.file.enums;

import ru.prilania.dbo.dictionary.generator.annotation.Enumerated;

/**
 * Status of a file import; each constant's comment gives its meaning.
 */
public enum FileImportStatus implements Enumerated {
    IN_PROGRESS, //Файл находится в обработке
    DONE, //Файл успешно загрузился
    ERROR //в процессе загрузки физ. файла возникла ошибка
}
