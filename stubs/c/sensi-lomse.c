/* Stand-in for the native library libsensi-lomse, which cannot be had here (see README). */
#include <jni.h>
