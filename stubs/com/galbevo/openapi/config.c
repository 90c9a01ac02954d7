/* Stand-in for the maker's native library "config" (not available): an empty library, so that
   System.loadLibrary("config") succeeds; OpenApi.java gives no key. */
