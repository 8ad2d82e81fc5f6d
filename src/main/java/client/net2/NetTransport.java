/*
 * Executes a command with the given converter and reports back through the given listener.
 */
package client.net2;

import client.net2.listener.NetListener;

public interface NetTransport {
  <Req, Res> void send(NetCommand<Req, Res> command, DataConverter converter, NetListener<Req, Res> listener);
}
