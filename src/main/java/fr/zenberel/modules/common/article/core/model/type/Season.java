/*
 * Two seasons, SUMMER and WINTER, with no further data.
 */
package fr.zenberel.modules.common.article.core.model.type;

public enum Season {
    SUMMER, WINTER
}
