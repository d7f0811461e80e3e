package app.error;

public class LocaleNotMatchedException extends Exception {
}
