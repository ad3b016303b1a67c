/*
 * Package-private class that declares no members or constructors of its own.
 */
package com.gartetor.statistics.dao;

class DaoPlaceholder {
}
