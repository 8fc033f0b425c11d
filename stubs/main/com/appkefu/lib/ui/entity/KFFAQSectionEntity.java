// Stand-in for the customer-service chat SDK's KFFAQSectionEntity (outside code no registry serves): an FAQ section, equal to
// another with the same id.
package com.appkefu.lib.ui.entity;

public class KFFAQSectionEntity {

    private final String id;
    private final String content;

    public KFFAQSectionEntity(String id, String content) {
        this.id = id;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KFFAQSectionEntity && id.equals(((KFFAQSectionEntity) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
