// Stand-in for Luban 1.1.x (not served): decides per file path whether it is compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
