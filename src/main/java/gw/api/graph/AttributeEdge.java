package gw.api.graph;

/**
 * An edge that was reached by following an attribute, such as a link property, of its source.
 */
public class AttributeEdge<T> implements Edge<T> {

  private T _source;
  private T _target;
  private Object _attribute;

  public AttributeEdge(T source, T target, Object attribute) {
    _source = source;
    _target = target;
    _attribute = attribute;
  }

  @Override
  public T getSource() {
    return _source;
  }

  @Override
  public T getTarget() {
    return _target;
  }

  public Object getAttribute() {
    return _attribute;
  }
}
