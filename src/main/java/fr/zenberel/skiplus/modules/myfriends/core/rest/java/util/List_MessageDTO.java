package fr.zenberel.skiplus.modules.myfriends.core.rest.java.util;

import fr.zenberel.skiplus.modules.myfriends.core.rest.dto.MessageDTO;

import java.util.ArrayList;

/**
 * A concrete type that keeps List<MessageDTO> visible at runtime for deserialization.
 */
public class List_MessageDTO extends ArrayList<MessageDTO> {}
