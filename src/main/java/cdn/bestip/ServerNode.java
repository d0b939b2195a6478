package cdn.bestip;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ServerNode {
	public String ip = "";
	public String url = "";
	public int packetLoss = 0;
	public double latency = 0;

	public ServerNode(String ip) {
		this.ip = ip;
	}

	// Returns the lowercase hex form of the digest, or "" if the algorithm is unavailable
	public static String hexDigest(String string) {
		String result = "";
		try {
			MessageDigest md = MessageDigest.getInstance(result);
			md.update(string.getBytes());
			byte[] b = md.digest();
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < b.length; i++) {
				int n = b[i] & 0xff;
				if (n < 16) {
					buf.append(0);
				}
				buf.append(Integer.toHexString(n));
			}
			result = buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

	// Pings the host and stores the parsed packet loss and latency in the node
	public static String ping(String ip, ServerNode node) {
		String ret = "";
		Process process = null;
		BufferedReader successReader = null;
		try {
			String host = String.valueOf(ip).trim();
			if (host.startsWith("-")) {
				Log.i("ping", "faild");
				return "Ping Faild";
			}
			process = Runtime.getRuntime().exec(new String[] { "ping", "-c", "3", "-w", "10", host });
			successReader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			String line = "";
			while ((line = successReader.readLine()) != null) {
				ret += line + "\n";
				if (line.contains("packet loss")) {
					if (line.contains("errors")) {

					}
					String[] strparas = line.split(",");
					for (int i = 0; i < strparas.length; i++) {
						if (strparas[i].contains("packet loss")) {
							String[] str1 = strparas[i].split("%");
							node.packetLoss = Integer.valueOf(str1[0].trim());
							break;
						}
					}
				}
				if (line.contains("")) {
					String[] result = line.split("/");
					node.latency = Double.parseDouble(result[4]);
				}
			}
			int status = process.waitFor();
			if (status == 0)
				Log.i("ping", "success");
			else {
				ret = "Ping Faild";
				Log.i("ping", "faild");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (successReader != null) {
				try {
					successReader.close();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
		return ret;
	}

}
