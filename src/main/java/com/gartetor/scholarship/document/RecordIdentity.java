/*
 * Identifies a record by key and id. time and version are carried along but left out of equals and
 * hashCode.
 */
package com.gartetor.scholarship.document;

public class RecordIdentity  {
	
	private int id;
	private String key;
	private long time;
	private int version;
	
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getKey() {
		return key;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public long getTime() {
		return time;
	}
	
	public void setTime(long time) {
		this.time = time;
	}
	
	public int getVersion() {
		return version;
	}
	
	public void setVersion(int version) {
		this.version = version;
	}
	
	/**
	 * A null key on either side makes the result false, even when an object is compared with
	 * itself.
	 */
	public boolean equals(Object o) {
		boolean equal = false;
		if(o instanceof RecordIdentity) {
			RecordIdentity ri = (RecordIdentity) o;
			if(key != null && ri.getKey() != null && key.equals(ri.getKey())
					&& id == ri.getId()) {
				equal = true;
			}
		}
		return equal;
	}
	
	/**
	 * Uses the same two fields as equals. With a null key and id 7, the hash is 31 * 0 + 7 = 7.
	 */
	public int hashCode() {
		return 31 * (key == null ? 0 : key.hashCode()) + id;
	}
	
}
