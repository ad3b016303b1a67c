package com.gartetor.to;

import java.util.List;

/**
 * A server answer whose payload is a list: {"result": 1, "msg": [...], "errorMsg": "..."}.
 */
public class TMsgList<T> extends TMsg<List<T>> {
}
