/* Stand-in for the native library libsensi-engine, which cannot be had here (see README). */
#include <jni.h>
