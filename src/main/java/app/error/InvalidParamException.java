package app.error;

public class InvalidParamException extends Exception {
}
