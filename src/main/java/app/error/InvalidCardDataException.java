package app.error;

public class InvalidCardDataException extends Exception {
}
