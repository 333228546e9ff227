/*
 * Names the place a result came from: the network, a database or a local file.
 */
package elriro.cc.architecture.data.response;

public enum ResultSource {
    NETWORK,
    DATABASE,
    LOCAL_FILE
}
