// Stand-in for androidx.activity 1.2's ActivityResultLauncher (the build keeps activity 1.1.0): only the type, which one of
// PictureSelector's forResult overloads names, so that a call to another overload compiles.
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
}
