package com.gartetor.bookstore.document;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable, unlike BookInfo, and has no Parcelable support. BookBase is not Serializable, so
 * its type, coverUrl and title are written here after the own fields.
 */
public class SeriesEntry extends BookBase implements Serializable {
	public int seriesId;
	public String seriesName;

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeInt(type);
		out.writeObject(coverUrl);
		out.writeObject(title);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		type = in.readInt();
		coverUrl = (String) in.readObject();
		title = (String) in.readObject();
	}
}
