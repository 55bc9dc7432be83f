package fr.zenberel.skiplus.modules.myfriends.core.rest.java.util;

import fr.zenberel.skiplus.modules.myfriends.core.rest.dto.FriendDTO;

import java.util.ArrayList;

/**
 * A concrete type that keeps List<FriendDTO> visible at runtime for deserialization.
 */
public class List_FriendDTO extends ArrayList<FriendDTO> {}
