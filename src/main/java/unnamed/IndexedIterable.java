package unnamed;

/**
 * 带序号标记的元素
 */
public interface IndexedIterable<T> extends Iterable<T> {
    /**
     * 获取指定元素
     */
    T get(int index);
}
