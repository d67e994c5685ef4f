package com.velnera.gotya.preferences;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class IpUtils {

  /**
   * Returns the first non-loopback address of the network interfaces, IPv4 or IPv6 as asked (an
   * IPv6 address without its zone), or an empty string when there is none.
   */
  public static String getIpAddress(boolean useIPv4) {
    try {
      for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
        for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
          if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
            String host = address.getHostAddress();
            int zone = host.indexOf('%');
            return zone < 0 ? host : host.substring(0, zone);
          }
        }
      }
    } catch (SocketException e) {
      e.printStackTrace();
    }
    return "";
  }
}
