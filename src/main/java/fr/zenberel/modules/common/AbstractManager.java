package fr.zenberel.modules.common;

import fr.zenberel.modules.common.language.LanguageHelper;

/**
 * Base of the modules' managers: the source whose content they load.
 */
public abstract class AbstractManager {

    protected LanguageHelper languageHelper;

    private Long sourceId;

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }
}
