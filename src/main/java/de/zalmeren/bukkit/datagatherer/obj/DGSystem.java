/*
 * DGSystem holds a snapshot of memory sizes and processor count, and derives used memory and usage
 * percentages from it.
 */
package de.zalmeren.bukkit.datagatherer.obj;

import java.math.BigDecimal;

public class DGSystem extends DGObject {

	private long maxMemory;
	private long freeMemory;
	private long totalMemory;
	private int availableProcessors;

	public long getMaxMemory() {
		return maxMemory;
	}

	public void setMaxMemory(long maxMemory) {
		if (maxMemory != this.maxMemory) {
			this.maxMemory = maxMemory;
		}
	}

	public long getFreeMemory() {
		return freeMemory;
	}

	public void setFreeMemory(long freeMemory) {
		if (freeMemory != this.freeMemory) {
			this.freeMemory = freeMemory;
		}
	}

	public long getTotalMemory() {
		return totalMemory;
	}

	public void setTotalMemory(long totalMemory) {
		if (totalMemory != this.totalMemory) {
			this.totalMemory = totalMemory;
		}
	}

	public int getAvailableProcessors() {
		return availableProcessors;
	}

	public void setAvailableProcessors(int availableProcessors) {
		if (availableProcessors != this.availableProcessors) {
			this.availableProcessors = availableProcessors;
		}
	}
	
	public long getUsedMemory() {
		// Used memory is the total heap minus its free part, so 1000 total with 300 free gives
		// 700.
		return totalMemory - freeMemory;
	}
	
	public double getPercentFreeMemory() {
		
		// The operands are longs, so the division drops any fraction before scaling; for example,
		// 333 free of 1000 total gives 33 and then 33.00. totalMemory must be nonzero.
		BigDecimal dec = new BigDecimal((freeMemory * 100 / totalMemory)).setScale(2, BigDecimal.ROUND_HALF_UP);
		return dec.doubleValue();
	}
	public double getPercentUsedMemory() {
		BigDecimal dec = new BigDecimal((getUsedMemory() * 100 / totalMemory)).setScale(2, BigDecimal.ROUND_HALF_UP);
		return dec.doubleValue();
	}
}
