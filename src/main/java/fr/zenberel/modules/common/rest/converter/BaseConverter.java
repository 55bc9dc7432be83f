package fr.zenberel.modules.common.rest.converter;

/**
 * Turns a REST DTO into its model.
 */
public abstract class BaseConverter<M, D> {

    public abstract M fromDTO(D object);
}
