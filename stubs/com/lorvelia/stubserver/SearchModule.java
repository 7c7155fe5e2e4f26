/*
 * Part of the stand-in for the app's server: the model "search" — cases, designers, pictures
 * (table "pics") and questions (table "asks") whose text fields contain the keyword, in pages.
 */
package com.lorvelia.stubserver;

public class SearchModule implements StubServer.Module {

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        server.register("search", "cases", req -> StubServer.page(
                CaseModule.withFacePic(store, CaseModule.search(store, "cases", req.param("keyword", ""))),
                req.intParam("page", 1), 10));
        server.register("search", "designer", req -> StubServer.page(
                DesignerModule.withCaseImages(store, CaseModule.search(DesignerModule.designers(store), req.param("keyword", ""))),
                req.intParam("page", 1), 10));
        server.register("search", "images", req -> StubServer.page(
                CaseModule.search(store, "pics", req.param("keyword", "")), req.intParam("page", 1), 30));
        server.register("search", "ask", req -> StubServer.page(
                AskModule.items(store, CaseModule.search(store, "asks", req.param("keyword", ""))), req.intParam("page", 1), 10));
    }
}
