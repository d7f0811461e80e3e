package app.error;

public class InvalidParamException extends ResponseParseException {
}
