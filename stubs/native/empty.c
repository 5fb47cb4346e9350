/* Stand-in host libraries for the app's System.loadLibrary("c++_shared") and ("marsxlog"): the
 * Android native libraries can't load on the JVM, and the code they served runs in stand-ins in
 * stubs/main. The build compiles this empty file once per library name into target/native. */
