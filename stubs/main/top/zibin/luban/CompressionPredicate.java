// Stand-in for Luban's top.zibin.luban.CompressionPredicate.
package top.zibin.luban;

/** Decides whether a path is compressed at all. */
public interface CompressionPredicate {
    boolean apply(String path);
}
