/*
 * Build step doing for the library classes unpacked into the class directory what Android's build does for them:
 * 1. the jetifier's job: SmartRefreshLayout 2.1.0, the only version served, is compiled against the old support
 *    library (android.support.*); its classes are rewritten to refer to the androidx classes this app uses;
 * 2. classes that an obfuscator left without stack map frames (Java 7 class files, e.g. the WeChat SDK) are fine
 *    for Android's dexer but fail the JVM's verifier: they are marked as Java 6 class files, which the JVM verifies
 *    by type inference instead.
 * Run by the pom, as a single-file Java program with ASM, before compiling.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class LibraryClasses {
    static final Map<String, String> PREFIXES = new LinkedHashMap<>();

    static {
        PREFIXES.put("android/support/annotation/", "androidx/annotation/");
        PREFIXES.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        PREFIXES.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
        PREFIXES.put("android/support/v4/app/", "androidx/fragment/app/");
        PREFIXES.put("android/support/v4/content/", "androidx/core/content/");
        PREFIXES.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        PREFIXES.put("android/support/v4/view/", "androidx/core/view/");
        PREFIXES.put("android/support/v4/widget/", "androidx/core/widget/");
        PREFIXES.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
    }

    public static void main(String[] args) throws IOException {
        List<Path> classes;
        try (Stream<Path> files = Files.walk(Path.of(args[0]))) {
            classes = files.filter(p -> p.toString().endsWith(".class")).toList();
        }
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                for (Map.Entry<String, String> e : PREFIXES.entrySet()) {
                    if (name.startsWith(e.getKey())) {
                        return e.getValue() + name.substring(e.getKey().length());
                    }
                }
                return name;
            }
        };
        for (Path file : classes) {
            byte[] bytes = Files.readAllBytes(file);
            if (file.toString().contains("/com/scwang/")) {
                ClassWriter writer = new ClassWriter(0);
                new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                Files.write(file, writer.toByteArray());
            } else if (bytes.length > 8 && bytes[7] == 51 && lacksFrames(bytes)) {
                bytes[7] = 50;
                Files.write(file, bytes);
            }
        }
    }

    /** Whether a method branches without the frames a Java 7 class file must give, and nothing needs Java 7. */
    static boolean lacksFrames(byte[] bytes) {
        boolean[] seen = new boolean[3]; // branches, frames, invokedynamic
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exceptions) {
                return new MethodVisitor(Opcodes.ASM9) {
                    @Override
                    public void visitJumpInsn(int opcode, Label label) {
                        seen[0] = true;
                    }

                    @Override
                    public void visitTryCatchBlock(Label start, Label end, Label handler, String type) {
                        seen[0] = true;
                    }

                    @Override
                    public void visitFrame(int type, int nLocal, Object[] local, int nStack, Object[] stack) {
                        seen[1] = true;
                    }

                    @Override
                    public void visitInvokeDynamicInsn(String name, String desc, Handle bsm, Object... bsmArgs) {
                        seen[2] = true;
                    }
                };
            }
        }, 0);
        return seen[0] && !seen[1] && !seen[2];
    }
}
