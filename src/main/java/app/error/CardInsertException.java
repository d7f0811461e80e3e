package app.error;

public class CardInsertException extends Exception {
}
