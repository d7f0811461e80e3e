package app.error;

public class UnsupportedCardException extends Exception {
}
