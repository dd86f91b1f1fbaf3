/*
 * Interactor for the certificate screen: it hands the user repository to BaseInteractor and keeps
 * the injected FilePathUtilsMvpWrapper, which getFilePathUtilsMvpWrapper returns unchanged.
 */
package com.valdara.tsm.certificate;

import com.valdara.tsm.base.BaseInteractor;
import com.valdara.tsm.data.db.repository.UserRepository;
import com.valdara.tsm.utils.FilePathUtilsMvpWrapper;

import javax.inject.Inject;

public class CertificateInteractor extends BaseInteractor implements CertificateContract.Interactor {

    private final FilePathUtilsMvpWrapper filePathUtilsMvpWrapper;
    @Inject
    public CertificateInteractor(UserRepository userRepository, FilePathUtilsMvpWrapper filePathUtilsMvpWrapper) {
        super(userRepository);
        this.filePathUtilsMvpWrapper = filePathUtilsMvpWrapper;
    }

    @Override
    public FilePathUtilsMvpWrapper getFilePathUtilsMvpWrapper() {
        return filePathUtilsMvpWrapper;
    }
}
