/*
 * Response that holds a list of language entries, each an id with its name; unlike most responses
 * here, toString leaves out the base response text.
 */
package com.elvoria.messenger.network;

import java.util.List;

class LanguageResponse extends BaseResponse {
    List<LanguageNode> data;

    @Override
    public String toString() {
        return "LanguageResponse{" +
                "data=" + data +
                '}';
    }

    class LanguageNode {
        int funlanguage_id;
        String language;

        @Override
        public String toString() {
            return "Language{" +
                    "funlanguage_id='" + funlanguage_id + '\'' +
                    ", language='" + language +
                    '}';
        }
    }
}
