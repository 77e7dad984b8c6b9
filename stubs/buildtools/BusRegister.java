/*
 * Build step standing in for utilcode's bus Gradle plugin (not served): BusUtils.init() is empty in
 * utilcodex and is meant to be filled at build time. This reads every @BusUtils.Bus method from the
 * compiled classes in the class directory given, and rewrites com/blankj/utilcode/util/BusUtils.class
 * there so that init() calls
 *   registerBus(tag, className, funName, paramType, paramName, sticky, threadMode, priority)
 * once for each, receivers of one tag in order of priority (highest first). Run by the pom after
 * compiling. BusUtils calls the receivers by reflection without setAccessible, so they must be public
 * and take at most one parameter: a receiver that breaks that fails the build.
 */
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * Runs after compiling. main walks the class directory in sorted path order and parses with ASM
 * only the files whose raw bytes contain the annotation descriptor. For each such file, collect
 * gathers one Bus per annotated method and records every receiver that is not public or has more
 * than one parameter, rather than stopping at the first. Any such error aborts the run before
 * BusUtils.class is written. Otherwise the list is sorted by tag, then descending priority, then
 * class and method name, and rewriteInit replaces init()'s body with one registerBus call on this
 * for each entry, in that order, leaving the rest of the class unchanged.
 */
public class BusRegister {
    static final String BUS_UTILS = "com/blankj/utilcode/util/BusUtils";
    static final String BUS_DESC = "L" + BUS_UTILS + "$Bus;";
    static final String REGISTER_DESC =
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;ZLjava/lang/String;I)V";

    /** one @BusUtils.Bus method */
    static class Bus {
        String tag;
        String className;
        String funName;
        String paramType = "";
        String paramName = "";
        boolean sticky;
        String threadMode = "POSTING";
        int priority;
    }

    public static void main(String[] args) throws IOException {
        Path classesDir = Path.of(args[0]);
        Path busUtils = classesDir.resolve(BUS_UTILS + ".class");
        if (!Files.isRegularFile(busUtils)) {
            throw new IllegalStateException(busUtils + " not found: utilcodex must be unpacked first");
        }
        List<Path> files;
        try (Stream<Path> walk = Files.walk(classesDir)) {
            files = walk.filter(p -> p.toString().endsWith(".class")).sorted().toList();
        }
        List<Bus> buses = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        byte[] marker = BUS_DESC.getBytes(StandardCharsets.ISO_8859_1);
        for (Path file : files) {
            byte[] bytes = Files.readAllBytes(file);
            if (indexOf(bytes, marker) >= 0) {
                collect(bytes, buses, errors);
            }
        }
        if (!errors.isEmpty()) {
            throw new IllegalStateException("@BusUtils.Bus receivers BusUtils cannot call:\n  " + String.join("\n  ", errors));
        }
        buses.sort(Comparator.<Bus, String>comparing(b -> b.tag)
                .thenComparing(b -> -b.priority)
                .thenComparing(b -> b.className)
                .thenComparing(b -> b.funName));
        Files.write(busUtils, rewriteInit(Files.readAllBytes(busUtils), buses));
        System.out.println("BusRegister: " + buses.size() + " @BusUtils.Bus methods registered in BusUtils.init()");
        for (Bus bus : buses) {
            System.out.println("  " + bus.tag + " -> " + bus.className + "." + bus.funName + "(" + bus.paramType + ")"
                    + (bus.sticky ? " sticky" : "") + " " + bus.threadMode + (bus.priority != 0 ? " priority " + bus.priority : ""));
        }
    }

    /** adds the class's @BusUtils.Bus methods to buses */
    static void collect(byte[] bytes, List<Bus> buses, List<String> errors) {
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            String className;
            boolean publicClass;

            @Override
            public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                className = name.replace('/', '.');
                publicClass = (access & Opcodes.ACC_PUBLIC) != 0;
            }

            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                Type[] params = Type.getArgumentTypes(descriptor);
                int paramSlot = (access & Opcodes.ACC_STATIC) != 0 ? 0 : 1;
                return new MethodVisitor(Opcodes.ASM9) {
                    Bus bus;

                    @Override
                    public AnnotationVisitor visitAnnotation(String annotationDesc, boolean visible) {
                        if (!BUS_DESC.equals(annotationDesc)) return null;
                        bus = new Bus();
                        bus.className = className;
                        bus.funName = name;
                        if (params.length == 1) {
                            bus.paramType = params[0].getClassName();
                            bus.paramName = "param";
                        }
                        String where = className + "." + name + descriptor;
                        if ((access & Opcodes.ACC_PUBLIC) == 0 || !publicClass) {
                            errors.add(where + ": not public");
                        }
                        if (params.length > 1) {
                            errors.add(where + ": more than one parameter");
                        }
                        buses.add(bus);
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visit(String key, Object value) {
                                switch (key) {
                                    case "tag" -> bus.tag = (String) value;
                                    case "sticky" -> bus.sticky = (Boolean) value;
                                    case "priority" -> bus.priority = (Integer) value;
                                    default -> { }
                                }
                            }

                            @Override
                            public void visitEnum(String key, String enumDesc, String value) {
                                if ("threadMode".equals(key)) bus.threadMode = value;
                            }
                        };
                    }

                    @Override
                    public void visitLocalVariable(String varName, String varDesc, String varSignature, Label start, Label end, int index) {
                        // the parameter's name, when the class was compiled with debug information
                        if (bus != null && params.length == 1 && index == paramSlot) bus.paramName = varName;
                    }
                };
            }
        }, ClassReader.SKIP_FRAMES);
    }

    /** BusUtils with init() replaced by the registerBus calls */
    static byte[] rewriteInit(byte[] busUtilsClass, List<Bus> buses) {
        ClassReader reader = new ClassReader(busUtilsClass);
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        boolean[] found = new boolean[1];
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                MethodVisitor mv = super.visitMethod(access, name, descriptor, signature, exceptions);
                if (!"init".equals(name) || !"()V".equals(descriptor)) return mv;
                found[0] = true;
                mv.visitCode();
                for (Bus bus : buses) {
                    mv.visitVarInsn(Opcodes.ALOAD, 0);
                    mv.visitLdcInsn(bus.tag);
                    mv.visitLdcInsn(bus.className);
                    mv.visitLdcInsn(bus.funName);
                    mv.visitLdcInsn(bus.paramType);
                    mv.visitLdcInsn(bus.paramName);
                    mv.visitInsn(bus.sticky ? Opcodes.ICONST_1 : Opcodes.ICONST_0);
                    mv.visitLdcInsn(bus.threadMode);
                    mv.visitLdcInsn(bus.priority);
                    mv.visitMethodInsn(Opcodes.INVOKESPECIAL, BUS_UTILS, "registerBus", REGISTER_DESC, false);
                }
                mv.visitInsn(Opcodes.RETURN);
                mv.visitMaxs(0, 0);
                mv.visitEnd();
                return null; // the old (empty) body is dropped
            }
        }, 0);
        if (!found[0]) throw new IllegalStateException("BusUtils has no init()");
        return writer.toByteArray();
    }

    static int indexOf(byte[] bytes, byte[] marker) {
        outer:
        for (int i = 0; i <= bytes.length - marker.length; i++) {
            for (int j = 0; j < marker.length; j++) {
                if (bytes[i + j] != marker[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
