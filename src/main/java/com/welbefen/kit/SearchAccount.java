package com.welbefen.kit;

import com.welbefen.kit.mail.k9.search.SearchSpecification;

/**
 * A pseudo account that stands for a search over all accounts (e.g. all inboxes); opening it
 * opens its search.
 */
public class SearchAccount implements ContactInfo {

    private final String uuid;
    private String email;
    private String description;
    private final LocalSearch relatedSearch;

    public SearchAccount(String uuid, String description, String folderName) {
        this.uuid = uuid;
        this.description = description;
        this.relatedSearch = new LocalSearch(description);
        relatedSearch.addAccountUuid(LocalSearch.ALL_ACCOUNTS);
        if (folderName != null) {
            relatedSearch.addAllowedFolder(folderName);
            relatedSearch.and(new SearchSpecification.SearchCondition(SearchSpecification.Searchfield.FOLDER,
                    SearchSpecification.Attribute.EQUALS, folderName));
        }
    }

    public LocalSearch getRelatedSearch() {
        return relatedSearch;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }
}
