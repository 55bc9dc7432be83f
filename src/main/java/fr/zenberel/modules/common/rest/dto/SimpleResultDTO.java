package fr.zenberel.modules.common.rest.dto;

/**
 * The CMS's answer to a call whose payload the caller doesn't read: it is its own ResultDTO, so a
 * proxy's RestExecutor can hand it back as it comes.
 */
public class SimpleResultDTO extends ResultDTO<SimpleResultDTO> {
}
