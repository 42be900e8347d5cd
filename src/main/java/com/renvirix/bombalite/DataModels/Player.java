package com.renvirix.bombalite.DataModels;

/**
 * Class Player represents a row of the PLAYERS table.
 * Players are compared by their points.
 */
public class Player extends DbItem implements Comparable<Player> {

	private int id;
	private String name;
	private int points;
	private int gameID;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public int getGameID() {
		return gameID;
	}

	public void setGameID(int gameID) {
		this.gameID = gameID;
	}

	@Override
	public int compareTo(Player other) {
		// Sorts ascending by points, so the lowest score comes first; Integer.compare avoids the
		// overflow of subtracting scores.
		return Integer.compare(points, other.points);
	}
}
