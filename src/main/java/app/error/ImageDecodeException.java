package app.error;

public class ImageDecodeException extends Exception {
}
