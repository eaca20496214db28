/*
 * Who the player is in the host app: sent with every SeldaRa request as extra parameters.
 */
package com.seldara.android;

import java.util.HashMap;
import java.util.Map;

public final class PlayerMetadata {
    final Map<String, String> params;

    private PlayerMetadata(Map<String, String> params) {
        this.params = params;
    }

    public static final class Builder {
        private final Map<String, String> params = new HashMap<>();

        public Builder id(String id) {
            params.put("player_id", id);
            return this;
        }

        public Builder createdAt(String createdAt) {
            params.put("player_created_at", createdAt);
            return this;
        }

        public PlayerMetadata build() {
            return new PlayerMetadata(new HashMap<>(params));
        }
    }
}
