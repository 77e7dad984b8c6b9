/*
 * Holds the fully qualified names of five custom push-related permissions as string constants,
 * nested the way Android's generated Manifest.permission class is.
 */
package com.velroto.sijin;

//推送相关：权限
public final class Manifest {

    /**
     * Each value is the package name, then ".permission.", then the constant's own name.
     */
    public static final class permission {
        public static final String RECEIVE_MSG = "com.velroto.sijin.permission.RECEIVE_MSG";
        public static final String MIPUSH_RECEIVE = "com.velroto.sijin.permission.MIPUSH_RECEIVE";
        public static final String PUSH_WRITE_PROVIDER = "com.velroto.sijin.permission.PUSH_WRITE_PROVIDER";
        public static final String PROCESS_PUSH_MSG = "com.velroto.sijin.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.velroto.sijin.permission.PUSH_PROVIDER";
    }
}
