package fr.zenberel.modules.common.rest.dto;

/**
 * The CMS's answer: its payload under "data".
 */
public class ResultDTO<T> {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
