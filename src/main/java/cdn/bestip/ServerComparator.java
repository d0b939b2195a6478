package cdn.bestip;

import java.util.Comparator;

public final class ServerComparator implements Comparator {
    ServerComparator(BestIpFetcher bestIpFetcher) {
    }
	@Override
	public final int compare(Object o1, Object o2) {
		int rank1 = ((ServerNode) o1).packetLoss;
		int rank2 = ((ServerNode) o2).packetLoss;
		if (rank1 != rank2)
			return rank1 - rank2;
		else {
			double diff = ((ServerNode) o1).latency
					- ((ServerNode) o2).latency;
			if (diff != 0.0D)
				return (int) Math.round(diff);
			else
				return 0;
		}
	}
}
