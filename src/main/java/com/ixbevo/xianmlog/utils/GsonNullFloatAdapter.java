/*
 * Gson adapter for Float: on read, JSON null and any text that Float.valueOf rejects, such as an
 * empty string, become NaN instead of an error. On write, null goes out as JSON null.
 */
package com.ixbevo.xianmlog.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 处理float的空字符串问题
 */

public class GsonNullFloatAdapter extends TypeAdapter<Float> {

    @Override
    public void write(JsonWriter out, Float value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value(value);
    }

    @Override
    public Float read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return Float.NaN;
        }
        // nextString accepts both a JSON number and a JSON string, so 1.5 and "1.5" both parse.
        String num = reader.nextString();
        try{
            return Float.valueOf(num);
        }catch (NumberFormatException e){
            return Float.NaN;
        }
    }
}
