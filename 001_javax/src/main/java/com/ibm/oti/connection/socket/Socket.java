package com.ibm.oti.connection.socket;

/**
 * The library's socket connections: it opens none on this machine.
 */
public class Socket {

/**
 * Closes the sockets still open when the VM ends; there are none.
 */
public static void closeOpenSockets() {
}
}
