package app.error;

public class CardDatabaseException extends ApiException {
}
