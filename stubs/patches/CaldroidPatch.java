// Build-time patch of the served Caldroid 3.0.1 (com.roomorama:caldroid aar). The app calls
// CaldroidFragment.setBackgroundResourceForDate(int, Date) (SignActivity), which Caldroid had before 3.0;
// 3.0.1 only has setBackgroundDrawableForDate(Drawable, Date), and no served Caldroid version has it.
// build/android.sh runs this on target/classes after it unpacked the aar's classes there. It adds, once,
//     public void setBackgroundResourceForDate(int backgroundRes, Date date) {
//         setBackgroundDrawableForDate(ContextCompat.getDrawable(getActivity(), backgroundRes), date);
//     }
// to CaldroidFragment.class, using the ASM copy inside the JDK (needs
// --add-exports java.base/jdk.internal.org.objectweb.asm=ALL-UNNAMED).
import jdk.internal.org.objectweb.asm.ClassReader;
import jdk.internal.org.objectweb.asm.ClassVisitor;
import jdk.internal.org.objectweb.asm.ClassWriter;
import jdk.internal.org.objectweb.asm.MethodVisitor;
import jdk.internal.org.objectweb.asm.Opcodes;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CaldroidPatch {
    private static final String FRAGMENT = "com/roomorama/caldroid/CaldroidFragment";
    private static final String METHOD = "setBackgroundResourceForDate";

    public static void main(String[] args) throws Exception {
        Path file = Paths.get(args[0], FRAGMENT + ".class");
        ClassReader reader = new ClassReader(Files.readAllBytes(file));
        final boolean[] present = {false};
        reader.accept(new ClassVisitor(Opcodes.ASM8) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                if (METHOD.equals(name)) {
                    present[0] = true;
                }
                return null;
            }
        }, ClassReader.SKIP_CODE);
        if (present[0]) {
            return;
        }
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        reader.accept(new ClassVisitor(Opcodes.ASM8, writer) {
            @Override
            public void visitEnd() {
                MethodVisitor mv = super.visitMethod(Opcodes.ACC_PUBLIC, METHOD, "(ILjava/util/Date;)V", null, null);
                mv.visitCode();
                mv.visitVarInsn(Opcodes.ALOAD, 0);
                mv.visitVarInsn(Opcodes.ALOAD, 0);
                mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, FRAGMENT, "getActivity",
                        "()Landroid/support/v4/app/FragmentActivity;", false);
                mv.visitVarInsn(Opcodes.ILOAD, 1);
                mv.visitMethodInsn(Opcodes.INVOKESTATIC, "android/support/v4/content/ContextCompat", "getDrawable",
                        "(Landroid/content/Context;I)Landroid/graphics/drawable/Drawable;", false);
                mv.visitVarInsn(Opcodes.ALOAD, 2);
                mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, FRAGMENT, "setBackgroundDrawableForDate",
                        "(Landroid/graphics/drawable/Drawable;Ljava/util/Date;)V", false);
                mv.visitInsn(Opcodes.RETURN);
                mv.visitMaxs(0, 0);
                mv.visitEnd();
                super.visitEnd();
            }
        }, 0);
        Files.write(file, writer.toByteArray());
    }
}
