package fr.zenberel.modules.common.callback;

/**
 * Called back once a piece of work is done.
 */
public interface Callback {

    void done();
}
