// Stand-in for Luban 1.x (top.zibin.luban.OnRenameListener), not served by Maven Central: names the compressed
// file (a bare name placed in the target dir).
package top.zibin.luban;

public interface OnRenameListener {

    String rename(String filePath);
}
