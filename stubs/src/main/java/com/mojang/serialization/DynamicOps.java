// Stand-in for Mojang's DynamicOps: how codecs build and read one data format (here only JSON, via JsonOps).
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {

    T createInt(int value);

    T createString(String value);

    T createList(List<T> elements);

    /** A map from field names to values, kept in the given order. */
    T createMap(Map<String, T> fields);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<List<T>> getList(T input);

    /** The fields of a map value, in order; absent (null) values are left out. */
    DataResult<Map<String, T>> getMap(T input);
}
