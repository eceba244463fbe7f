/*
 * Runs the certificate, CRL, AK type and scene DAOs in one Spring context that DatabaseContext
 * opens before each test and that is closed after it. Helpers build a CertInfo issued by ISSUER
 * for one owner, a CrlInfo issued by ISSUER for an owner, and a CrlCert tying a revoked serial to
 * a CRL id. The tests store, update and replace certificates, and link revoked serials to CRLs,
 * replacing them on a reissue. They also check that the seeded AK types and scene read back, and
 * that rows written before DatabaseContext.restart are still there after it.
 */
package com.huawei.trustcenter.trustattestationservice.cert.dao;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.huawei.cloudsop.trustattestationservice.config.DatabaseContext;
import com.huawei.trustcenter.trustattestationservice.cert.dto.CertType;
import com.huawei.trustcenter.trustattestationservice.cert.model.AkTypeInfo;
import com.huawei.trustcenter.trustattestationservice.cert.model.CertInfo;
import com.huawei.trustcenter.trustattestationservice.cert.model.CrlCert;
import com.huawei.trustcenter.trustattestationservice.cert.model.CrlInfo;
import com.huawei.trustcenter.trustattestationservice.utils.constant.AkType;
import com.huawei.trustcenter.trustattestationservice.utils.constant.ObjectType;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Trust certificates, CRLs, AK types and the scene, through the cert DAOs as CertChangeProService, CertInfoValidate,
 * CertChainsService, AkTypeService and CertUpgradeOpration call them.
 */
class CertDaoTest {
    /**
     * Issuer of every certificate and CRL the helpers build, and the subject of the root
     * certificate, so the issuer lookup finds the root.
     */
    private static final String ISSUER = "CN=Root";

    private AnnotationConfigApplicationContext context;

    @BeforeEach
    void open() {
        context = DatabaseContext.open(CertInfoDao.class, CrlInfoDao.class, CrlCertDao.class,
            AkTypeInfoDao.class, SceneInfoDao.class);
    }

    @AfterEach
    void close() {
        context.close();
    }

    /**
     * The alias copies the subject so rows can be told apart; every row shares one owner and
     * ROOT_TYPE.
     */
    private static CertInfo cert(String user, String serial) {
        CertInfo cert = new CertInfo();
        cert.setCertOwner("cert_ak_huawei");
        cert.setCertIssuer(ISSUER);
        cert.setCertUser(user);
        cert.setCertSerialNum(serial);
        cert.setCertAlias(user);
        cert.setCertLevel(CertType.ROOT_TYPE);
        cert.setCertIssuerDate(new Date(1000L));
        cert.setCertExpireDate(new Date(2000L));
        // Fixed bytes let the test check that the blob reads back unchanged.
        cert.setCertInfo(new byte[] {1, 2, 3});
        return cert;
    }

    private static CrlInfo crl(String owner) {
        CrlInfo crl = new CrlInfo();
        crl.setIssuerBy(ISSUER);
        crl.setCrlOwner(owner);
        crl.setValidDate(1L);
        crl.setCrlDate(2L);
        return crl;
    }

    private static CrlCert revoked(long crlId, String serial) {
        CrlCert crlCert = new CrlCert();
        crlCert.setCrlId(crlId);
        crlCert.setSerialNumber(serial);
        crlCert.setCertRevocatinDate(3L);
        return crlCert;
    }

    @Test
    void certificatesOfAnOwnerAreStoredUpdatedAndReplaced() {
        CertInfoDao dao = context.getBean(CertInfoDao.class);
        dao.save(cert(ISSUER, "ff"));
        dao.save(cert("CN=Leaf", "10"));
        // The test later deletes the second id and then expects serial 10, the second row saved,
        // to be gone.
        List<Long> oldIds = dao.findKeyByCertOwner("cert_ak_huawei");
        assertEquals(2, oldIds.size());

        // The chain walk asks for the certificate whose subject is the issuer of the one in hand.
        List<CertInfo> superior = dao.findSuperiorCertByCertIssuer(ISSUER, "cert_ak_huawei");
        // Only the certificate whose subject is CN=Root matches, and its level, date and blob read
        // back as saved.
        assertEquals(1, superior.size());
        assertEquals(CertType.ROOT_TYPE, superior.get(0).getCertLevel());
        assertEquals(new Date(1000L), superior.get(0).getCertIssuerDate());
        assertArrayEquals(new byte[] {1, 2, 3}, superior.get(0).getCertInfo());
        // The lookup is also bounded by owner: no cert_ek row matches.
        assertTrue(dao.findSuperiorCertByCertIssuer(ISSUER, "cert_ek").isEmpty());

        // The row is found by owner, serial and issuer, and saving it again updates that row
        // rather than adding one.
        CertInfo stored = dao.findByCertUser("cert_ak_huawei", "ff", ISSUER);
        stored.setCertAlias("renamed");
        dao.save(stored);
        assertEquals("renamed", dao.findByCertUser("cert_ak_huawei", "ff", ISSUER).getCertAlias());
        // and the preset baseline signature certificate of the seed rows
        assertEquals(3, dao.findAll().size());

        // A refresh stores the new certificates, then drops the rows it did not reuse.
        dao.save(cert("CN=New", "11"));
        // After New is added and Leaf is deleted, Root and New remain for the owner, two rows, and
        // serial 10 is no longer found.
        dao.deleteAllById(Collections.singletonList(oldIds.get(1)));
        assertEquals(2, dao.findByCertOwner("cert_ak_huawei").size());
        assertNull(dao.findByCertUser("cert_ak_huawei", "10", ISSUER));
    }

    @Test
    void crlIdIsWrittenBackAndARevokedSerialIsFoundOnceAcrossCrls() {
        CrlInfoDao crlInfoDao = context.getBean(CrlInfoDao.class);
        CrlCertDao crlCertDao = context.getBean(CrlCertDao.class);
        CrlInfo akCrl = crl("cert_ak_huawei");
        crlInfoDao.save(akCrl);
        CrlInfo wholeCrl = crl("whole_crl");
        crlInfoDao.save(wholeCrl);
        crlInfoDao.save(crl("cert_ek"));
        // save writes the generated id back into the CrlInfo passed in, and the entries below
        // depend on that id.
        assertNotEquals(0L, akCrl.getId());
        assertNotEquals(akCrl.getId(), wholeCrl.getId());
        // Serial ff is revoked both in the AK owner's CRL and in whole_crl.
        crlCertDao.insertAll(Arrays.asList(revoked(akCrl.getId(), "ff"), revoked(akCrl.getId(), "10")));
        crlCertDao.insertAll(Collections.singletonList(revoked(wholeCrl.getId(), "ff")));

        // The owner filter leaves out the cert_ek CRL, so two rows come back.
        List<CrlInfo> crls = crlInfoDao.findCrlInfoByIssuedBy(ISSUER, Arrays.asList("cert_ak_huawei", "whole_crl"));
        assertEquals(2, crls.size());
        List<Long> crlIds = Arrays.asList(crls.get(0).getId(), crls.get(1).getId());
        // ff appears in both CRLs yet the lookup yields one CrlCert across the given ids; an
        // unlisted serial gives null.
        assertNotNull(crlCertDao.getCrlCertBySrialNum(crlIds, "ff"));
        assertNull(crlCertDao.getCrlCertBySrialNum(crlIds, "ab"));

        // A new issue of a CRL keeps its row and replaces its entries.
        CrlInfo reissued = crls.get(0);
        reissued.setCrlDate(9L);
        // Saving the row read back updates it in place, and its entries are then cleared by CRL
        // id.
        crlInfoDao.save(reissued);
        crlCertDao.deleteCrlCertsByCrlId(reissued.getId());
        // Both CRL rows remain, and the reissued one carries the new date 9.
        assertEquals(2, crlInfoDao.findCrlInfoByIssuedBy(ISSUER, Arrays.asList("cert_ak_huawei", "whole_crl")).size());
        assertEquals(9L, crlInfoDao.findCrlInfoByIssuedBy(ISSUER, Collections.singletonList(reissued.getCrlOwner()))
            .get(0).getCrlDate());

        List<Long> ekCrls = crlInfoDao.findAllKey("cert_ek");
        // The cert_ek entries go first, then its CRL rows; whole_crl keeps its single row.
        crlCertDao.deleteCrlCertsByCrlIds(ekCrls);
        crlInfoDao.deleteAllById(ekCrls);
        assertTrue(crlInfoDao.findAllKey("cert_ek").isEmpty());
        assertEquals(1, crlInfoDao.findAllKey("whole_crl").size());
    }

    @Test
    void seededAkTypesAndSceneAnswerAndSurviveARestart() throws Exception {
        AkTypeInfoDao akTypeInfoDao = context.getBean(AkTypeInfoDao.class);
        SceneInfoDao sceneInfoDao = context.getBean(SceneInfoDao.class);
        for (ObjectType objectType : ObjectType.values()) {
            // The seeded rows map WIRELESS_TYPE to EK and every other object type to IAK, and the
            // DAO answers with the ordinal.
            assertEquals((objectType == ObjectType.WIRELESS_TYPE ? AkType.EK : AkType.IAK).ordinal(),
                akTypeInfoDao.findAkTypeByObjectType(objectType.ordinal()));
        }
        // R20 is the seeded scene.
        assertEquals("R20", sceneInfoDao.findScene());
        AkTypeInfo akTypeInfo = new AkTypeInfo();
        akTypeInfo.setObjectType(ObjectType.NET_TYPE.ordinal());
        akTypeInfo.setAkType(AkType.LAK.ordinal());
        // A saved row for NET_TYPE makes it answer LAK instead of its seeded IAK.
        akTypeInfoDao.save(akTypeInfo);
        sceneInfoDao.updateScene("R21");

        // The DAO beans fetched before the restart keep working after it; the new scene and the
        // NET_TYPE row read back, while the untouched HOST_TYPE still gives IAK.
        DatabaseContext.restart(context);

        assertEquals("R21", sceneInfoDao.findScene());
        assertEquals(AkType.LAK.ordinal(), akTypeInfoDao.findAkTypeByObjectType(ObjectType.NET_TYPE.ordinal()));
        assertEquals(AkType.IAK.ordinal(), akTypeInfoDao.findAkTypeByObjectType(ObjectType.HOST_TYPE.ordinal()));
    }
}
