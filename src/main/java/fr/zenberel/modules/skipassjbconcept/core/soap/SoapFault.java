package fr.zenberel.modules.skipassjbconcept.core.soap;

/**
 * The vendor's refusal of a request: its fault code (without prefix) and its message for the user.
 */
public class SoapFault extends Exception {

    /**
     * The code of a keycard that the vendor refuses to load.
     */
    public static final String KEYCARD = "Client.Keycard";

    private final String code;

    public SoapFault(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
