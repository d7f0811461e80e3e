package function;

// Marker interface with two type parameters; declares no methods.
public interface BiMarker<T1, T2> {
}
