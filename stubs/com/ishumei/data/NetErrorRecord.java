// Stand-in for the Shumei SDK's com.ishumei.data.NetErrorRecord: one recorded network error.
package com.ishumei.data;

public class NetErrorRecord {
    private String time, exception, net, url, dns;

    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getException() { return exception; }
    public void setException(String exception) { this.exception = exception; }
    public String getNet() { return net; }
    public void setNet(String net) { this.net = net; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getDns() { return dns; }
    public void setDns(String dns) { this.dns = dns; }
}
